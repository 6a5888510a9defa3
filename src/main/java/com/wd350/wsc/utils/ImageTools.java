/*
 * Removes one named temporary photo from a directory. Missing files, and names that point at
 * directories, are skipped by the isFile check.
 */
package com.wd350.wsc.utils;

import java.io.File;

/**
 * 拍照用的临时图片文件的工具
 */
public class ImageTools {

    /**
     * 删掉 path 目录下名为 photoName 的文件（拍照前删掉上一张临时照片）；名字为空时什么也不做
     */
    public static void deletePhotoAtPathAndName(String path, String photoName) {
        if (photoName == null || photoName.length() == 0) {
            return;
        }
        File file = new File(path, photoName);
        if (file.isFile()) {
            file.delete();
        }
    }
}
