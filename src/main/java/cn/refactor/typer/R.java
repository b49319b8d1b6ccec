package cn.refactor.typer;

public final class R {
    private R() {}

    public static final class attr {
        public static final int characterWriteInterval = 2130968714;
        public static final int punctuationWriteInterval = 2130969145;
        public static final int touchable = 2130969290;

        private attr() {}
    }

    public static final class string {
        public static final int app_name = 2131820610;

        private string() {}
    }

    public static final class styleable {
        public static final int TyperEditText_characterWriteInterval = 0;
        public static final int TyperEditText_punctuationWriteInterval = 1;
        public static final int TyperEditText_touchable = 2;
        public static final int[] TyperEditText = {2130968714, 2130969145, 2130969290};

        private styleable() {}
    }
}
