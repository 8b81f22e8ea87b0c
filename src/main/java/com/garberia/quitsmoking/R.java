package com.garberia.quitsmoking;

public final class R {
    public static final class attr {
        public static final int backgroundColor=0x7f010000;
        public static final int textColor=0x7f010001;
        public static final int testing=0x7f010002;
        public static final int refreshInterval=0x7f010003;
    };
    public static final class drawable {
        public static final int bg=0x7f020000;
        public static final int btnstyle=0x7f020001;
        public static final int cover=0x7f020002;
        public static final int icon=0x7f020003;
        public static final int music=0x7f020004;
        public static final int music_pause1=0x7f020005;
        public static final int music_pause2=0x7f020006;
        public static final int music_play1=0x7f020007;
        public static final int music_play2=0x7f020008;
        public static final int music_stop1=0x7f020009;
        public static final int music_stop2=0x7f02000a;
        public static final int style=0x7f02000b;
    };
    public static final class id {
        public static final int adwooboo=0x7f070000;
        public static final int btnAbout=0x7f070004;
        public static final int btnBBT=0x7f070002;
        public static final int btnDHEA=0x7f070001;
        public static final int btnPause=0x7f070006;
        public static final int btnPlay=0x7f070005;
        public static final int btnSet=0x7f070003;
        public static final int btnStop=0x7f070007;
        public static final int content=0x7f07000e;
        public static final int progress=0x7f07000a;
        public static final int sbTime=0x7f07000b;
        public static final int txtCurrent=0x7f070008;
        public static final int txtDescript=0x7f07000d;
        public static final int txtSelected=0x7f07000c;
        public static final int txtTotal=0x7f070009;
        public static final int wbabout=0x7f07000f;
    };
    public static final class layout {
        public static final int background=0x7f030000;
        public static final int main=0x7f030001;
        public static final int seekbarpref=0x7f030002;
        public static final int settingdes=0x7f030003;
        public static final int settingdes2=0x7f030004;
        public static final int showinfo=0x7f030005;
        public static final int webabout=0x7f030006;
    };
    public static final class raw {
        public static final int android_quitsmoking=0x7f050000;
        public static final int quitsmoking=0x7f050001;
    };
    public static final class string {
        public static final int IfReplay=0x7f060005;
        public static final int app_name=0x7f060000;
        public static final int bbt=0x7f060002;
        public static final int dhea=0x7f060001;
        public static final int message=0x7f060004;
        public static final int notification_titile=0x7f060003;
    };
    public static final class styleable {
        public static final int[] com_wooboo_adlib_android_WoobooAdView = {
            0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003
        };
        public static final int com_wooboo_adlib_android_WoobooAdView_backgroundColor = 0;
        public static final int com_wooboo_adlib_android_WoobooAdView_textColor = 1;
        public static final int com_wooboo_adlib_android_WoobooAdView_testing = 2;
        public static final int com_wooboo_adlib_android_WoobooAdView_refreshInterval = 3;
    };
    public static final class xml {
        public static final int setting_pref=0x7f040000;
    };
}
