// Stand-in for the AWS SDK: uploads and downloads copy files between the app and the local object
// folder of AmazonS3Client. A missing source file or object fails the transfer.
package com.amazonaws.mobileconnectors.s3.transferutility;

import android.content.Context;

import com.amazonaws.services.s3.AmazonS3Client;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class TransferUtility {

	private static int sNextId = 1;

	private final AmazonS3Client mS3;
	private final Context mContext;

	public TransferUtility(AmazonS3Client s3, Context context) {
		mS3 = s3;
		mContext = context;
	}

	public TransferObserver upload(String bucket, String key, File file) {
		return copy(file, mS3.getObjectFile(mContext, bucket, key));
	}

	public TransferObserver download(String bucket, String key, File file) {
		return copy(mS3.getObjectFile(mContext, bucket, key), file);
	}

	private static synchronized TransferObserver copy(File from, File to) {
		int id = sNextId++;
		try {
			to.getParentFile().mkdirs();
			InputStream in = new FileInputStream(from);
			OutputStream out = new FileOutputStream(to);
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
			}
			in.close();
			out.close();
			return new TransferObserver(id, TransferState.COMPLETED, null);
		} catch (IOException e) {
			return new TransferObserver(id, TransferState.FAILED, e);
		}
	}
}
