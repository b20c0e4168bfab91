package com.valsatro.zijiayou.travel.widget;

import com.asha.vrlib.e.c.e_2;

public class VrViewModeProvider implements com.asha.vrlib.e.c.c_2 {

    @Override
    public com.asha.vrlib.e.c.a_2 a(int type) {
        // Any type other than the single handled case yields null.
        switch (type) {
            case 9611:
                return new e_2(0.745f, com.asha.vrlib.a.c_2.VERTICAL);
        }
        return null;
    }
}
