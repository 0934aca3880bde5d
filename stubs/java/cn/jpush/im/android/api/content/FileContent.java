// Stand-in for the JMessage SDK's file message content (the file stays where it is; its path is carried).
package cn.jpush.im.android.api.content;

import java.io.File;
import java.io.FileNotFoundException;

import cn.jpush.im.android.api.enums.ContentType;

public class FileContent extends MessageContent {
    private final String fileName;

    public FileContent(File file, String fileName) throws FileNotFoundException {
        if (!file.isFile()) throw new FileNotFoundException(file.getPath());
        this.fileName = fileName;
    }

    public String getFileName() {
        return fileName;
    }

    @Override
    public ContentType getContentType() {
        return ContentType.file;
    }
}
