// Stand-in for the AWS SDK: the access granted to an uploaded object.
package com.amazonaws.services.s3.model;

public enum CannedAccessControlList {
	PublicRead
}
