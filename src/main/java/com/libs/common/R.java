package com.libs.common;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class string {
        public static int AllItems = 0x7f07000a;
        public static int Cancel = 0x7f070008;
        public static int ErrorConnection = 0x7f07000f;
        public static int InvalidFile = 0x7f07000d;
        public static int InvalidFileType = 0x7f07000e;
        public static int No = 0x7f070006;
        public static int NoFilesExists = 0x7f07000c;
        public static int Ok = 0x7f070007;
        public static int PleaseWaite = 0x7f070004;
        public static int SelectFile = 0x7f07000b;
        public static int SelectItem = 0x7f070009;
        public static int Yes = 0x7f070005;
    }
    public static final class layout {
        public static int main = 0x7f030027;
        public static int opendialog_list_item = 0x7f030028;
        public static int spinner_textview = 0x7f03002b;
    }
    public static final class id {
        public static int ivItem = 0x7f0c010e;
        public static int tvItem = 0x7f0c010d;
    }
    public static final class drawable {
        public static int file = 0x7f0200b4;
        public static int folder = 0x7f0200b5;
        public static int ic_doc_file = 0x7f0200c1;
        public static int ic_image_file = 0x7f0200c4;
        public static int ic_xsl_file = 0x7f0200ec;
        public static int ic_zip_file = 0x7f0200ed;
    }
}
