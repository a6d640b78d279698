package com.ralvitix.app.framework;

import android.app.Application;

/**
 * 应用基类，TiguApplication 继承它
 */
public class ImgApplication extends Application {

}
