package org.fenvobex.sgtts.services;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class Constants {
    /** The languages the engine speaks, as "lang-country". */
    public static final String[] supportedLanguages = {"zh-CN", "en-US"};

    /** Speaker code to display name, in the order the speakers are listed. */
    public static final Map<String, String> speakerMap;

    static {
        Map<String, String> speakers = new LinkedHashMap<>();
        speakers.put("yaxinpro", "雅欣");
        speakers.put("haoyupro", "浩宇（男）");
        speakers.put("xiaotong", "晓彤");
        speakers.put("jianguo", "建国（男）");
        speakerMap = Collections.unmodifiableMap(speakers);
    }

    public static final Set<String> supportVoiceNames = speakerMap.keySet();

    public static final String defaultSpeaker = "yaxinpro";

    private Constants() {
    }
}
