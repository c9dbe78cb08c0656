package com.zalvavo.vegetarians.cooking.model;

/**
 * The app's settings that the server serves: a message for MainActivity, and the ads' settings.
 */
public class AppConfig {
    private Message msg;
    private boolean banner;
    private String footerId;
    private String fullId;
    private String nativeId;
    private boolean openFirstCategory;

    public Message getMsg() {
        return msg;
    }

    public boolean isBanner() {
        return banner;
    }

    public String getFooterId() {
        return footerId;
    }

    public String getFullId() {
        return fullId;
    }

    public String getNativeId() {
        return nativeId;
    }

    public boolean isOpenFirstCategory() {
        return openFirstCategory;
    }

    /**
     * A message with its two button labels; the positive one opens the store page of pkg.
     */
    public static class Message {
        private String msg;
        private String btnPos;
        private String btnNega;
        private String pkg;

        public String getMsg() {
            return msg;
        }

        public String getBtnPos() {
            return btnPos;
        }

        public String getBtnNega() {
            return btnNega;
        }

        public String getPkg() {
            return pkg;
        }
    }
}
