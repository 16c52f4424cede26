/*
 * Uploads a local file to S3 and reports the result asynchronously through AmazonUploadComplete:
 * "1" when the transfer completes and "0" on a transfer error. PushContentsToS3 builds fresh
 * Cognito credentials, an S3 client and a TransferUtility on each call. It stores the file under
 * the same with.inc/<state>/OM/<barcode> location that AmazonDownload_Class reads from, keyed by
 * the file's own name. The method itself always returns "0" before the upload ends, so callers
 * must wait for the callback to learn the outcome.
 */
package com.gardelio.withinc.amazon;

import android.content.Context;
import android.net.Uri;

import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.s3.AmazonS3Client;

import java.io.File;

public class AmazonSync_Class
{
	CognitoCachingCredentialsProvider cognitoProvider;
	String mImageType = "";
	AmazonUploadComplete mCallbackListnerUpdate;
	
	/**
	 * The listener is final so the anonymous TransferListener below can call it after this method
	 * returns.
	 */
	public String PushContentsToS3(String mFileName, final AmazonUploadComplete mParentLsitner,Context mAppContext, String mUserBarcode)
	{
		cognitoProvider = new CognitoCachingCredentialsProvider(mAppContext, "YOUR_AWS_ACCOUNT_ID",  "YOUR_COGNITO_IDENTITY_POOL_ID", 
				"YOUR_COGNITO_UNAUTH_ROLE_ARN", "YOUR_COGNITO_AUTH_ROLE_ARN", Regions.US_EAST_1);
		
		mCallbackListnerUpdate = mParentLsitner;
		
		String miSCompleted = "0", mMainFileNameee = null;
		File file = new File(mFileName);
		
		try {
			mMainFileNameee = file.getName();
		}	catch (Exception e) {}
		
		Uri uri  = Uri.fromFile(file);
		
		AmazonS3Client s3Client = new AmazonS3Client(cognitoProvider);
		
		TransferUtility transferUtility = new TransferUtility(s3Client,mAppContext);
		
		// Needs a barcode of at least two characters. For example, "KA1234" gives the state
		// segment "KA" and the location with.inc/KA/OM/KA1234.
		String mStateName = mUserBarcode.substring(0, 2);
		
		// The object keeps the bucket's private access: only the app's credentials read it back.
		TransferObserver observer = transferUtility.upload("with.inc/" + mStateName + "/OM/" + mUserBarcode, mMainFileNameee,file);
		
		observer.setTransferListener(new TransferListener()
		{
			@Override
			public void onStateChanged(int id, TransferState state)
			{
				// Only the COMPLETED state triggers "1"; other state changes, such as in-progress
				// or paused, are ignored.
				if (TransferState.COMPLETED.equals(observer.getState())) 
				{
					mParentLsitner.OnImageUploadComplete("1");
				}
			}
			@Override
			public void onProgressChanged(int id, long bytesCurrent, long bytesTotal){ }
			
			@Override
			public void onError(int id, Exception ex) { mParentLsitner.OnImageUploadComplete("0"); }
		});
		
		return miSCompleted;
	}
	
	public void transferObserverListener(TransferObserver transferObserver)
	{
	}
}
