/*
 * Reads and writes small text files at paths relative to the external storage root. readFromSDCard
 * returns only the first line of a file. writeToSDCard replaces the whole file and reports 1 for
 * success and 0 for failure.
 */
package com.prisarex.utils;

import android.os.Environment;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;

public class SDCardMgr
{
    static public String readFromSDCard(String filename)
    {
        // SD卡的临时文件路径
        File sdCardFile  = null;
        FileReader fileReader = null;
        BufferedReader bufferedReader = null;
        String content = "";
        try {
            // 拼凑完整路径
            sdCardFile  = new File(Environment.getExternalStorageDirectory() + "/" + filename);
            // 获取完整路径文件的文字内容
            fileReader = new FileReader(sdCardFile);
            // 获取文件内容
            bufferedReader = new BufferedReader(fileReader);

            // 读取第一行记录
            content = bufferedReader.readLine();
            Log.d("readContentFromSDCard", "SD卡文件里面的内容:" + content);
        } catch (IOException ex) {
            // 保存错误信息到日志
            Log.e("readContentFromSDCard", ex + "");
            content = "";
        } finally {
            try {
                // Closing the BufferedReader also closes the FileReader it wraps.
                if (bufferedReader != null)
                    bufferedReader.close();
            } catch (IOException e) {
            }
        }
        // Null for an empty file, since readLine returns null at end of stream. Empty string after
        // an I/O error such as a missing file.
        return content;
    }

    /**
     * Overwrites the file rather than appending, and encodes the text with the platform default
     * charset. Returns 0 when storage is not mounted or when any exception occurs.
     */
    static public int writeToSDCard(String fileName, String content)
    {
        // 判断SD卡是否可用
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
        {

            File sdCardDir = Environment.getExternalStorageDirectory();   // 获取SDcard的目录
            OutputStream outputStream = null;
            try {
                // 开始写文件,获取写入的文件。注意：这里若文件不存在，则会自动创建一个文件
                File file = new File(sdCardDir, fileName);
                // 实例化写入的流
                outputStream = new FileOutputStream(file);
                //将写入的内容转成字节，并写入到file中
                outputStream.write(content.getBytes());
                // 关闭流
                outputStream.close();
            } catch (Exception ex){
                // 保存错误信息到日志
                Log.e("saveToSDCard", ex + "");
                return 0;
            } finally {
                try {
                    // Also runs when write throws, so the stream is closed on that path; on
                    // success it was already closed above.
                    if (outputStream != null)
                        outputStream.close();
                } catch (IOException e) {
                }
            }

            return 1;  // 存储成功
        }
        return 0;// 存储失败
    }
}
