/*
 * Resolves the local path of a user's profile image and starts an S3 download when the file is not
 * already on external storage. DownLoadFromS3 builds Cognito credentials, a client and a
 * TransferUtility, then checks <external storage>/<app name>/Profile Images/<image>. If that file
 * exists, its path is returned. Otherwise a download is started and the method returns the path
 * the file will be written to. The AmazonImageDownload listener later gets that path on
 * completion, or "404" on error. The string "null" comes back when no image name is given or
 * starting the download throws.
 */
package com.gardelio.withinc.amazon;

import android.content.Context;
import android.os.Environment;

import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.s3.AmazonS3Client;
import com.gardelio.withinc.R;

import java.io.File;

public class AmazonDownload_Class
{
	private static AmazonS3Client sS3Client;
	CognitoCachingCredentialsProvider cognitoProvider;
	
	AmazonImageDownload mCallbackListner;
	String mImageName = "", mImageType = "";
	Context mAppContext;
	
	/**
	 * A field rather than a local, so the transfer listener reports the path set by the latest
	 * call on this instance.
	 */
	File file;
	
	/**
	 * mUserBarcode must be non-null; its first two characters pick the storage folder.
	 */
	public String DownLoadFromS3(Context mAppContext,String mUserBarcode,String mTempID, String mImage,AmazonImageDownload mParentLsitner)
	{
		mCallbackListner = mParentLsitner;
		
		cognitoProvider = new CognitoCachingCredentialsProvider(mAppContext, "YOUR_AWS_ACCOUNT_ID", "YOUR_COGNITO_IDENTITY_POOL_ID", 
				"YOUR_COGNITO_UNAUTH_ROLE_ARN", "YOUR_COGNITO_AUTH_ROLE_ARN", Regions.US_EAST_1);
		String miSCompletedfile = "null";
		
		AmazonS3Client s3Client = new AmazonS3Client(cognitoProvider);
		TransferUtility transferUtility = new TransferUtility(s3Client, mAppContext);
		
		mImageName  = mImage;
		
		if(mImageName == null)
		{ miSCompletedfile = "null"; }
		else
		{
			file = new File(Environment.getExternalStorageDirectory().getPath() + "/" + mAppContext.getResources().getString(R.string.app_name) + "/Profile Images/" + mImageName);

			
			
			boolean mISBardcodeFromWeb= false;
			
			// A "W" anywhere in the barcode picks this branch. Both branches start the same
			// download, and only the other one also reports "404" at once when starting the
			// download throws.
			mISBardcodeFromWeb  = mUserBarcode.contains("W");
			
			boolean isSuccessful = true;
			
			/************ Take Step For Image ************/
			
			if(mISBardcodeFromWeb)
			{
				String mStateName ;
				
				if(file.exists())
				{ miSCompletedfile = file.toString();}
				
				else
				{
					file = new File(Environment.getExternalStorageDirectory().getPath() + "/" + mAppContext.getResources().getString(R.string.app_name) + "/Profile Images/", mImageName);
					
					// A barcode shorter than two characters throws here, outside the try, so the
					// exception reaches the caller.
					mStateName = mUserBarcode.substring(0, 2);
					
					try
					{
						// The download location is with.inc/<first two barcode
						// chars>/OM/<barcode>, with the image name as key. For example, barcode
						// "KAW123" reads from with.inc/KA/OM/KAW123.
						TransferObserver observer = transferUtility.download("with.inc/" + mStateName + "/OM/" + mUserBarcode, mImageName, file);
						observer.setTransferListener(new TransferListener()
						{
							@Override
							public void onStateChanged(int id, TransferState state)
							{
								// Checks the observer's current state and reacts only to
								// COMPLETED. This runs after DownLoadFromS3 has already returned.
								if (TransferState.COMPLETED.equals(observer.getState())) 
								{
									mCallbackListner.OnImageDownLaodComplete(file.toString());
								}
							}
							@Override
							public void onProgressChanged(int id, long bytesCurrent, long bytesTotal){ }
							@Override
							public void onError(int id, Exception ex) 
							{
								mCallbackListner.OnImageDownLaodComplete("404");
							}
						});
					}
					catch (Exception e) {
						isSuccessful = false;
					}
				}
			}
			
			else
			{
				if(file.exists())
				{ miSCompletedfile = file.toString();}
				
				else
				{
					file = new File(Environment.getExternalStorageDirectory().getPath() + "/" + mAppContext.getResources().getString(R.string.app_name) + "/Profile Images/", mImageName);
					
					String mStateName = mUserBarcode.substring(0, 2);
					try
					{
						TransferObserver observer = transferUtility.download("with.inc/" + mStateName + "/OM/" + mUserBarcode, mImageName, file);
						observer.setTransferListener(new TransferListener()
						{
							@Override
							public void onStateChanged(int id, TransferState state)
							{
								if (TransferState.COMPLETED.equals(observer.getState())) 
								{
									mCallbackListner.OnImageDownLaodComplete(file.toString());
								}
							}
							@Override
							public void onProgressChanged(int id, long bytesCurrent, long bytesTotal){ }
							@Override
							public void onError(int id, Exception ex) 
							{
								mCallbackListner.OnImageDownLaodComplete("404");
							}
						});
					}
					catch (Exception e) { 
						isSuccessful = false;
						// This branch tells the listener about the failure immediately, in
						// addition to returning "null".
						mCallbackListner.OnImageDownLaodComplete("404");
					}
				}
			}
			
			// Also true on a cache hit or a started download, so the returned path does not
			// promise the file exists yet.
			if(isSuccessful){
				miSCompletedfile = file.toString();
			}
		}
		
		return miSCompletedfile;
		
	}
}
