package com.yuntongxun.ecsdk;

/**
 * Stand-in for the Yuntongxun IM SDK (ecsdk) error object, which no registry serves. The app's listeners
 * only receive it; the stand-in never reports an error.
 */
public class ECError {
}
