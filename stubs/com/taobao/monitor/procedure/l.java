// Stand-in for the APM procedure config and its builder: three switches and a parent procedure.
package com.taobao.monitor.procedure;

public class l {

    final boolean a;
    final boolean b;
    final boolean c;
    final f parent;

    private l(a_2 builder) {
        a = builder.a;
        b = builder.b;
        c = builder.c;
        parent = builder.parent;
    }

    public static class a_2 {

        private boolean a;
        private boolean b;
        private boolean c;
        private f parent;

        public a_2 a(boolean value) {
            a = value;
            return this;
        }

        public a_2 b(boolean value) {
            b = value;
            return this;
        }

        public a_2 c(boolean value) {
            c = value;
            return this;
        }

        public a_2 a(f parent) {
            this.parent = parent;
            return this;
        }

        public l a() {
            return new l(this);
        }
    }
}
