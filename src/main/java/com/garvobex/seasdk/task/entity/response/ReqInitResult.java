package com.garvobex.seasdk.task.entity.response;

import java.util.List;
import java.util.Map;

/**
 * The init answer: the login ways to offer and the settings for the pages.
 */
public class ReqInitResult extends BaseResult {
    private List<String> loginList;
    private Map<String, String> settingMap;

    public List<String> getLoginList() {
        return loginList;
    }

    public Map<String, String> getSettingMap() {
        return settingMap;
    }
}
