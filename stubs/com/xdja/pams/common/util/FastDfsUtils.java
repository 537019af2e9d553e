/*
 * FastDFS存储服务器的替身：文件存放在系统临时目录下的fastdfs目录中。
 */
package com.xdja.pams.common.util;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

import org.apache.commons.io.FileUtils;
import org.springframework.stereotype.Component;

@Component
public class FastDfsUtils {

    private final File folder = new File(System.getProperty("java.io.tmpdir"), "fastdfs");

    public String uploadToFASTDFS(byte[] bytes, String fileName) throws IOException {
        String fileId = UUID.randomUUID().toString();
        FileUtils.writeByteArrayToFile(new File(folder, fileId), bytes);
        return fileId;
    }

    public byte[] downloadFromFASTDFS(String fileId) throws IOException {
        return FileUtils.readFileToByteArray(new File(folder, fileId));
    }
}
