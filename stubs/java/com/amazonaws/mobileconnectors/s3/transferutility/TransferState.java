// Stand-in for the AWS SDK: the states of a transfer.
package com.amazonaws.mobileconnectors.s3.transferutility;

public enum TransferState {
	IN_PROGRESS, COMPLETED, FAILED
}
