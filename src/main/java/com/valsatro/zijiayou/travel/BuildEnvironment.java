/*
 * Maps a build-type string to an API environment index; the string it switches on is fixed, so it
 * returns 2.
 */
package com.valsatro.zijiayou.travel;

/**
 * 根据构建类型返回接口环境索引
 */
public class BuildEnvironment {
    public static int getEnvironmentIndex() {

        switch ("release") {
            case "debug":
                return 0;
            case "dev":
                return 3;
            case "prerelease":
                return 1;
            case "release":
                return 2;
        }
        return 3;
    }
}
