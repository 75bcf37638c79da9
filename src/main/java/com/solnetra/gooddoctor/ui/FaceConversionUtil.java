package com.solnetra.gooddoctor.ui;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 表情表：启动时从 assets 的 "emoji" 文件读入（每行 "图片名,表情文字"），没有该文件时为空
 */
public class FaceConversionUtil {

    private static FaceConversionUtil instance;

    /** 表情文字 → 图片名，按文件中的顺序 */
    private final Map<String, String> emojiMap = new LinkedHashMap<String, String>();

    private FaceConversionUtil() {
    }

    public static synchronized FaceConversionUtil getInstace() {
        if (instance == null) {
            instance = new FaceConversionUtil();
        }
        return instance;
    }

    public void getFileText(Context context) {
        List<String> lines = new ArrayList<String>();
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open("emoji"), "UTF-8"));
            try {
                String line;
                while ((line = reader.readLine()) != null) {
                    lines.add(line);
                }
            } finally {
                reader.close();
            }
        } catch (IOException e) {
            return;
        }
        synchronized (emojiMap) {
            emojiMap.clear();
            for (String line : lines) {
                String[] parts = line.split(",", 2);
                if (parts.length == 2) {
                    emojiMap.put(parts[1], parts[0]);
                }
            }
        }
    }
}
