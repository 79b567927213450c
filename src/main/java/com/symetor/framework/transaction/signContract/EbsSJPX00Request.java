/*
 * Uploads one ID card photo. File_Nm holds a File, so EbsP3Request sends it as a file part, while
 * the remaining fields go as text parameters.
 */
package com.symetor.framework.transaction.signContract;

import com.symetor.framework.transaction.ebank.EbsP3Request;

import java.io.File;

/**
 * 上传身份证一面的照片
 */
public class EbsSJPX00Request extends EbsP3Request<EbsSJPX00Response> {

    @Parameter
    public String TXCODE = "SJPX00";
    /** 照片文件 */
    @Parameter
    public File File_Nm;
    /** 上传日期 yyyyMMdd */
    @Parameter
    public String File_Date = "";
    @Parameter
    public String BRANCHID = "";
    /** 身份证号 */
    @Parameter
    public String cardId = "";

    public EbsSJPX00Request() {
        super(EbsSJPX00Response.class);
    }
}
