package com.garvobex.seasdk.btcore.common.util.media;

/**
 * What the media picker picks; the code is also the picker's request code.
 */
public enum MediaType {
    MIME_IMAGE(0x6101),
    MIME_VIDEO(0x6102);

    private final int code;

    MediaType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /** The type of a request code, null for any other code. */
    public static MediaType fromTypeCode(int code) {
        for (MediaType type : values()) {
            if (type.code == code) {
                return type;
            }
        }
        return null;
    }
}
