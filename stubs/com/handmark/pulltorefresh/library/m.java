package com.handmark.pulltorefresh.library;

/**
 * Stand-in for the pull-to-refresh library's renamed pull mode.
 */
public enum m {
	PULL_FROM_START
}
