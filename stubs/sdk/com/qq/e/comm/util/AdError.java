package com.qq.e.comm.util;

/**
 * Stand-in for the Tencent GDT (广点通) SDK, which no package registry serves: the error the
 * stand-in NativeAD passes to onNoAD.
 */
public class AdError {
}
