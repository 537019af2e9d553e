package pams.function.guangzhou.port.service;

import java.io.IOException;
import java.io.InputStream;

import javax.servlet.http.HttpServletResponse;

import pams.function.guangzhou.common.exception.GuangzhouException;

/**
 * 附件服务service,pams对外的附件下载接口
 */
public interface FileService {

    /**
     * 附件上传接口
     * @param inputStream 要上传的文件输入流
     * @param originalFilename 原始文件名称（包含后缀名）
     * @return String 上传成功返回时间分组+"_"+uuid
     * @throws IOException
     * @throws GuangzhouException
     */
    String uplaodFile(InputStream inputStream, String originalFilename) throws IOException, GuangzhouException;

    /**
     * 获取端口审批附件上传目录
     * @return
     * @throws GuangzhouException
     */
    String getPortFilePath() throws GuangzhouException;

    /**
     * 附件下载接口
     * @param response
     * @param attachmentId
     * @throws Exception
     */
    void downlaodFile(HttpServletResponse response, String attachmentId) throws Exception;
}
