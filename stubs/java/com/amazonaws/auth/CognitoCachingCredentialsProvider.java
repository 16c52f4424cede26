// Stand-in for the AWS SDK: Cognito credentials. The local object store needs none, so it only
// keeps the identity pool it was made for.
package com.amazonaws.auth;

import android.content.Context;

import com.amazonaws.regions.Regions;

public class CognitoCachingCredentialsProvider {

	private final String mIdentityPoolId;

	public CognitoCachingCredentialsProvider(Context context, String accountId, String identityPoolId,
			String unauthRoleArn, String authRoleArn, Regions region) {
		mIdentityPoolId = identityPoolId;
	}

	public String getIdentityPoolId() {
		return mIdentityPoolId;
	}
}
