package com.belretra.xiaofeiduan.vo;

/**
 * Superclass of the reply classes in this package.
 */
public class BaseResult {
}
