package com.symetor.framework.ocr.ocrentity;

/**
 * 识别结果
 */
public abstract class OcrBaseEntity {
}
