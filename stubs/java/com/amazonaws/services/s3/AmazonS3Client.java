// Stand-in for the AWS SDK: the S3 client, here a folder of this machine. The folder is the
// "withinc.s3.dir" system property, else s3/ in the app's files folder; an object is the file
// <folder>/<bucket>/<key>.
package com.amazonaws.services.s3;

import android.content.Context;

import com.amazonaws.auth.CognitoCachingCredentialsProvider;

import java.io.File;

public class AmazonS3Client {

	public AmazonS3Client(CognitoCachingCredentialsProvider credentials) {
	}

	public File getObjectFile(Context context, String bucket, String key) {
		String folder = System.getProperty("withinc.s3.dir");
		File root = folder != null ? new File(folder) : new File(context.getFilesDir(), "s3");
		return new File(new File(root, bucket), key);
	}
}
