// Stand-in for the AWS SDK (S3 and Cognito cannot be reached here): the region names used.
package com.amazonaws.regions;

public enum Regions {
	US_EAST_1
}
