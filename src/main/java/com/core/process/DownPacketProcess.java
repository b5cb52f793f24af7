package com.core.process;

/**
 * How unpacking a downloaded data package, or applying a downloaded patch, went.
 */
public enum DownPacketProcess {
	DECOMPRESS, DECOMPRESS_ERROR, BASPATCH, BASPATCH_ERROR
}
