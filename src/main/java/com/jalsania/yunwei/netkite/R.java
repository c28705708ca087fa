package com.jalsania.yunwei.netkite;

public final class R {
    private R() {}

    public static final class string {
        public static final int qiniu_app_key = 0x7f0e00d6;
        public static final int qiniu_log_level = 0x7f0e00d7;
        public static final int qiniu_log_stack_trace = 0x7f0e00d8;
        public static final int qiniu_request_path = 0x7f0e00d9;
        public static final int qiniu_url = 0x7f0e00da;
        public static final int qiuniu_log_tag_name = 0x7f0e00db;

        private string() {}
    }
}
