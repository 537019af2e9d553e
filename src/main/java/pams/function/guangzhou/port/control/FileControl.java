/*
 * Handles attachment upload and download over HTTP, writing every result through the response
 * helpers inherited from CommonControl. Upload picks its storage from the "cluster.switch"
 * setting: with "0" the stream goes to FileService, whose shown implementation writes into a
 * configured directory, and with any other value the bytes go to FastDFS. In both cases the client
 * gets back an attachment id. Download always hands that id to FileService, which makes the same
 * storage choice on its own side.
 */
package pams.function.guangzhou.port.control;

import com.xdja.agreement.config.SystemConfig;
import com.xdja.pams.common.util.FastDfsUtils;
import com.xdja.pams.syms.service.SystemConfigService;

import java.io.IOException;
import java.io.InputStream;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.multipart.MultipartFile;

import pams.function.guangzhou.common.control.CommonControl;
import pams.function.guangzhou.port.service.FileService;

/**
 * 附件上传
 */
@Controller
@Scope("session")
public class FileControl extends CommonControl {

    @Autowired
    private FileService fileService;

    @Autowired
    private FastDfsUtils fastDfsUtils;

    @Autowired
    private SystemConfigService systemConfigService;

    private static Logger log = LoggerFactory.getLogger(FileControl.class);

    /**
     * 上传附件
     * @param request
     * @param response
     * @param multipartFile 上传的附件
     */
    @RequestMapping(value = "/port/portControl/uploadFile.do")
    public void uploadFile(HttpServletRequest request, HttpServletResponse response, @RequestParam MultipartFile multipartFile) {
        // A null part gets an error response and nothing is stored.
        if (multipartFile == null) {
            log.error("上传的文件信息不能为空");
            super.writeResponseBeanWrong(response, log, "上传的文件信息不能为空");
            return;
        }

        String attachmentId = null;
        // Only the literal "0" picks the FileService path. Any other value, including null, falls
        // through to FastDFS.
        if ("0".equals(SystemConfig.getInstance().getString("cluster.switch"))) {
        	 //非集群模式
            InputStream inputStream = null;
            try {
                // The stream is opened on its own so that an I/O failure gets its own message
                // before any storage is tried.
                inputStream = multipartFile.getInputStream();
            } catch (IOException e) {
                log.error("获取上传文件的输入流失败",e);
                super.writeResponseBeanWrong(response, log, "获取上传文件的输入流失败");
                return;
            }
            //上传文件
            try {
                // For the shown implementation the id has the form "yyyy-MM-dd_" plus a random
                // UUID. Any exception message, such as the missing-directory GuangzhouException,
                // is sent to the client as is.
                attachmentId = fileService.uplaodFile(inputStream, multipartFile.getOriginalFilename());
            } catch (Exception e) {
            	super.writeResponseBeanWrong(response, log, e.getMessage());
                return;
            }
        } else {
        	try {
				// getBytes reads the whole upload into memory. The id returned by the FastDFS
				// helper is the one later passed unchanged to downloadFromFASTDFS.
				attachmentId = fastDfsUtils.uploadToFASTDFS(multipartFile.getBytes(), multipartFile.getOriginalFilename());
			} catch (Exception e) {
				log.error("上传文件到fastdfs失败",e);
				super.writeResponseBeanWrong(response, log, "上传文件到fastdfs失败");
				return;
			}
        }
        
        log.debug("上传文件成功, attachmentId:{}", attachmentId);
        // The success body carries the attachment id, which the client sends back to downloadFile.
        super.writeResponseBeanSuccess(response, log, attachmentId);
    }

    /**
     * 下载附件
     * @param request
     * @param response
     * @param attachmentId 要下载的文件id
     */
    @RequestMapping(value = "/port/portControl/downloadFile.do")
    public void downloadFile(HttpServletRequest request, HttpServletResponse response, String attachmentId) {
        // Null, empty and whitespace-only ids are rejected before any lookup.
        if (StringUtils.isBlank(attachmentId)) {
            super.writeResponseBeanWrong(response, log, "attachmentId不能为空");
            return;
        }

        //附件下载
        try {
            // The service sets the headers and writes the file body itself, so the success path
            // writes nothing more here.
            fileService.downlaodFile(response, attachmentId);
        } catch (Exception e) {
        	log.error("下载文件失败,attachmentId:"+attachmentId,e);
            super.writeResponseBeanWrong(response, log, "下载文件失败:"+e.getMessage());
            return;
        }
    }
}
