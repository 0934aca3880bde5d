/*
 * Holds one conference record and its nested entry prompt as plain mutable fields with getters and
 * setters. Nothing is validated, derived or copied, so every value reads back exactly as it was
 * set.
 */
package com.android.meeting.beans;

import java.util.List;

/**
 * Field names, underscores included, are used as they stand; if instances are filled by a
 * reflection-based mapper such as Gson, renaming a field changes which key it reads.
 */
public class DataBean {

    /**
     * conf_id is a String, so identifiers must be compared with equals rather than ==.
     */
    private String conf_id;
    private String name;
    private String address;
    /**
     * startTime and stopTime stay raw Strings with no format parsed or checked here, so any
     * ordering or duration logic has to parse them first.
     */
    private String startTime;
    private String stopTime;
    private String confMode;
    private String userId;
    /**
     * lock and the int flags after it take any int without range checks, and a flag that was never
     * set reads 0.
     */
    private int lock ;
    private int mainAudio;
    private int mainVideo;
    private int participantVideo;
    private int participantAudio;
    private int isCreateUser;
    private int needmainPassword;
    private int neednormalPassword;
    /**
     * webUrl is stored exactly as given; nothing checks that it is a well-formed address.
     */
    private String webUrl;
    private String entery_msg;
    /**
     * entery_data is null until set, so callers reading its prompt fields or buttons must check it
     * first.
     */
    private EnteryDataBean entery_data;
    private String entery_txt;

    public String getEntery_txt() {
        return entery_txt;
    }

    public void setEntery_txt(String entery_txt) {
        this.entery_txt = entery_txt;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    public int getNeednormalPassword() {
        return neednormalPassword;
    }

    public void setNeednormalPassword(int neednormalPassword) {
        this.neednormalPassword = neednormalPassword;
    }

    public int getNeedmainPassword() {
        return needmainPassword;
    }

    public void setNeedmainPassword(int needmainPassword) {
        this.needmainPassword = needmainPassword;
    }

    public int getIsCreateUser() {
        return isCreateUser;
    }

    public void setIsCreateUser(int isCreateUser) {
        this.isCreateUser = isCreateUser;
    }

    public int getMainAudio() {
        return mainAudio;
    }

    public void setMainAudio(int mainAudio) {
        this.mainAudio = mainAudio;
    }

    public int getMainVideo() {
        return mainVideo;
    }

    public void setMainVideo(int mainVideo) {
        this.mainVideo = mainVideo;
    }

    public int getParticipantVideo() {
        return participantVideo;
    }

    public void setParticipantVideo(int participantVideo) {
        this.participantVideo = participantVideo;
    }

    public int getParticipantAudio() {
        return participantAudio;
    }

    public void setParticipantAudio(int participantAudio) {
        this.participantAudio = participantAudio;
    }

    public String getConf_id() {
        return conf_id;
    }

    public void setConf_id(String conf_id) {
        this.conf_id = conf_id;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getStopTime() {
        return stopTime;
    }

    public void setStopTime(String stopTime) {
        this.stopTime = stopTime;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getConfMode() {
        return confMode;
    }

    public void setConfMode(String confMode) {
        this.confMode = confMode;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getLock() {
        return lock;
    }

    public void setLock(int lock) {
        this.lock = lock;
    }

    public String getEntery_msg() {
        return entery_msg;
    }

    public void setEntery_msg(String entery_msg) {
        this.entery_msg = entery_msg;
    }

    /**
     * Returns the held nested object itself, so changes made through it show up in this bean.
     */
    public EnteryDataBean getEntery_data() {
        return entery_data;
    }

    public void setEntery_data(EnteryDataBean entery_data) {
        this.entery_data = entery_data;
    }

    /**
     * Declared static so it can be created without an enclosing DataBean instance, which
     * reflection-based construction with a no-argument constructor requires.
     */
    public static class EnteryDataBean {

        private String prompt_title;
        private String prompt_text;
        private String prompt_type;
        private String illustration;
        /**
         * setButtons keeps the caller's list by reference, and getButtons returns that same list,
         * which may be null.
         */
        private List<ButtonsBean> buttons;

        public String getPrompt_title() {
            return prompt_title;
        }

        public void setPrompt_title(String prompt_title) {
            this.prompt_title = prompt_title;
        }

        public String getPrompt_text() {
            return prompt_text;
        }

        public void setPrompt_text(String prompt_text) {
            this.prompt_text = prompt_text;
        }

        public String getPrompt_type() {
            return prompt_type;
        }

        public void setPrompt_type(String prompt_type) {
            this.prompt_type = prompt_type;
        }

        public String getIllustration() {
            return illustration;
        }

        public void setIllustration(String illustration) {
            this.illustration = illustration;
        }

        public List<ButtonsBean> getButtons() {
            return buttons;
        }

        public void setButtons(List<ButtonsBean> buttons) {
            this.buttons = buttons;
        }

        /**
         * Pairs a label with a type string; both are free-form and unchecked here.
         */
        public static class ButtonsBean {

            private String button_text;
            private String button_type;

            public String getButton_text() {
                return button_text;
            }

            public void setButton_text(String button_text) {
                this.button_text = button_text;
            }

            public String getButton_type() {
                return button_type;
            }

            public void setButton_type(String button_type) {
                this.button_type = button_type;
            }
        }
    }
}
