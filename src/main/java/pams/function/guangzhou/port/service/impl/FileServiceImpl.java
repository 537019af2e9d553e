/*
 * Stores and serves attachments. In non-cluster mode, upload copies the stream into a dated
 * subfolder of the directory configured under PORT_AUDIT_FILE_PATH, names the file with a random
 * UUID plus the original extension, and returns "date_uuid". Download first loads the
 * AttachmentInfo by id through PortDao. In non-cluster mode it rebuilds the path by splitting the
 * id and taking the extension from the stored name; otherwise it fetches the bytes from FastDFS.
 * getPortFilePath validates the base directory for both upload and download. The id format is the
 * contract between the two methods.
 */
package pams.function.guangzhou.port.service.impl;

import com.xdja.agreement.config.SystemConfig;
import com.xdja.pams.common.util.FastDfsUtils;
import com.xdja.pams.syms.service.SystemConfigService;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.Date;
import java.util.UUID;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.DateFormatUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import pams.function.guangzhou.common.exception.GuangzhouException;
import pams.function.guangzhou.port.dao.PortDao;
import pams.function.guangzhou.port.entity.AttachmentInfo;
import pams.function.guangzhou.port.service.FileService;

@Service
public class FileServiceImpl implements FileService {

    @Autowired
    private PortDao portDao;

    @Autowired
    private SystemConfigService systemConfigService;

    @Autowired
    private FastDfsUtils fastDfsUtils;

    private static Logger log = LoggerFactory.getLogger(FileServiceImpl.class);

    /**
     * 上传附件
     *
     * @param inputStream 要上传的文件输入流
     * @param fileName    原始文件名称（包含后缀名）
     * @return
     * @throws IOException
     */
    @Override
    public String uplaodFile(InputStream inputStream, String fileName) throws IOException, GuangzhouException {
        //文件目录
        String portFilePath = getPortFilePath();
        //按照时间分割目录
        String date = DateFormatUtils.format(new Date(), "yyyy-MM-dd");
        // For a base directory B, the file lands under B, then a separator, then today's
        // yyyy-MM-dd folder.
        String datePath = portFilePath + File.separator + date;
        //创建目录
        File datePathFile = new File(datePath);
        // getPortFilePath has already checked that the base exists, so a single mkdir creates only
        // the date folder.
        if (!datePathFile.exists() || !datePathFile.isDirectory()) {
            datePathFile.mkdir();
        }

        //获取uuid作为文件名
        String uuid = UUID.randomUUID().toString();
        // A random UUID is the stored name, so the client's file name never becomes part of the
        // path, and uploads with the same name do not collide.
        String fullPath = datePath + File.separator + uuid;

        //追加后缀名
        int pos = fileName.lastIndexOf(".");
        // The extension is kept only when a dot sits after the first character and before the
        // last. "report.pdf" has pos 6, so ".pdf" is appended. ".bashrc" (pos 0), "name." (last
        // character) and names without a dot get no extension.
        if (pos > 0 && pos < fileName.length() - 1) {
            String fileExtName = fileName.substring(pos + 1, fileName.length());
            fullPath = fullPath + "." + fileExtName;
        }

        log.debug("上传文件保存的绝对路径为：{}", fullPath);

        //进行文件流拷贝
        FileUtils.copyInputStreamToFile(inputStream, new File(fullPath));

        // The id leaves out the extension. downlaodFile recovers it from the stored attachment
        // name, so that name must end in the same extension.
        return date + "_" + uuid;
    }

    /**
     * 获取端口审批附件目录
     *
     * @return
     * @throws GuangzhouException
     */
    @Override
    public String getPortFilePath() throws GuangzhouException {
        // The upload directory is read from system configuration under the code
        // PORT_AUDIT_FILE_PATH on every call.
        String portFilePath = systemConfigService.getValueByCode("PORT_AUDIT_FILE_PATH");
        log.debug("端口审批文件目录为:{}", portFilePath);

        // A blank setting raises a GuangzhouException, and the controller sends its message to the
        // client.
        if (StringUtils.isBlank(portFilePath)) {
            log.error("端口审批文件目录未在数据库中有效配置");
            throw new GuangzhouException("端口审批文件目录未在数据库中有效配置");
        }

        File portFile = new File(portFilePath);
        // Only existence is checked here; the date subfolder is created by uplaodFile.
        if (!portFile.exists()) {
            log.error("端口审批文件目录在服务端中不存在:{}", portFilePath);
            throw new GuangzhouException("端口审批文件目录在服务端中不存在");
        }

        return portFilePath;
    }

    /**
     * 附件下载
     *
     * @param response
     * @param attachmentId
     * @throws Exception
     */
    @Override
    public void downlaodFile(HttpServletResponse response, String attachmentId) throws Exception {
        // The lookup comes first, so an unknown id fails before any storage is touched. The stored
        // name supplies both the extension and the download file name.
        AttachmentInfo attachmentInfo = portDao.getAttachmentInfo(attachmentId);
        if (attachmentInfo == null) {
            log.error("数据库中查找不到附件信息。attachmentId:{}", attachmentId);
            throw new GuangzhouException("数据库中查找不到附件信息");
        }
        
        // This uses the same switch as the upload in FileControl. An id is only readable in the
        // mode that produced it.
        if("0".equals(SystemConfig.getInstance().getString("cluster.switch"))){
        	//非集群模式
            //获取路径
            String portFilePath = getPortFilePath();
            // For ids from uplaodFile, element 0 is the yyyy-MM-dd folder and element 1 is the
            // UUID. Neither contains "_", so the split yields exactly two parts.
            String[] attachmentIdArray = attachmentId.split("_");
            String fullFilePath = portFilePath + File.separator + attachmentIdArray[0] + File.separator + attachmentIdArray[1];
            //追加后缀名
            int pos = attachmentInfo.getAttachmentName().lastIndexOf(".");
            if (pos > 0 && pos < attachmentInfo.getAttachmentName().length() - 1) {
                String fileExtName = attachmentInfo.getAttachmentName().substring(pos + 1, attachmentInfo.getAttachmentName().length());
                fullFilePath = fullFilePath + "." + fileExtName;
            }
            log.debug("待下载的文件路径为:{}", fullFilePath);

            File fullFile = new File(fullFilePath);
            if (!fullFile.exists()) {
                log.error("待下载文件不存在:{}", fullFilePath);
                throw new GuangzhouException("待下载文件不存在");
            }

            // The headers are set before the output stream is taken. The file name is URL-encoded
            // as UTF-8 so non-ASCII names fit in the header.
            response.setContentType("application/octet-stream;charset=UTF-8");
            response.setHeader("Content-Disposition", "attachment;filename=" + URLEncoder.encode(attachmentInfo.getAttachmentName(), "UTF-8"));

            //创建流
            try (InputStream inputStream = new FileInputStream(fullFile)) {
                //流拷贝
                byte[] buffer = new byte[4096];
                ServletOutputStream outputStream = response.getOutputStream();
                // The loop copies 4096-byte chunks until read returns -1. try-with-resources
                // closes the file stream, while the servlet output stream is left open.
                boolean endFlag = false;
                while (!endFlag) {
                    int length = inputStream.read(buffer);
                    if (length != -1) {
                        outputStream.write(buffer, 0, length);
                    } else {
                        endFlag = true;
                    }
                }
            }
        }else{
        	//集群模式
        	byte[] bytes = fastDfsUtils.downloadFromFASTDFS(attachmentId);
        	
            // The whole file arrives in memory as one array before the same headers as the local
            // branch are set.
            response.setContentType("application/octet-stream;charset=UTF-8");
            response.setHeader("Content-Disposition", "attachment;filename=" + URLEncoder.encode(attachmentInfo.getAttachmentName(), "UTF-8"));
        	// The bytes are written in one call.
        	response.getOutputStream().write(bytes);
        }
    }
}
