package cn.com.cynoro.tracker;

import java.io.File;
import java.util.List;

/**
 * The result of a log upload: every file uploaded, or only some of them.
 */
public interface LogUploadCallback {

    void uploadedComplete(List<File> files);

    void uploadedNotComplete(File[] allFiles, List<File> files);
}
