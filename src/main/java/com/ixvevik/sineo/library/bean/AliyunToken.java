/*
 * Result type that carries one nested Credentials object holding four strings: access key id, key
 * secret, expiration and security token. The outer class only stores and returns that object. All
 * four values are kept as raw strings with no parsing, so Expiration is not read as a time here.
 */
package com.ixvevik.sineo.library.bean;

import com.ixvevik.sineo.library.base.BaseBean;
import com.ixvevik.sineo.library.city.BaseResult;

public class AliyunToken extends BaseResult {

    /**
     * The field has the same name as its type. Inside this class, Credentials in a type position
     * means the nested class, and in an expression it means this field.
     */
    private Credentials Credentials;

    @Override
    public String toString() {
        return "UserAliyunTokenResult{" +
                "Credentials=" + Credentials +
                '}';
    }

    public Credentials getCredentials() {
        return Credentials;
    }

    public void setCredentials(Credentials credentials) {
        // No this. is needed because the field name starts in uppercase and the parameter in
        // lowercase, so the two do not clash.
        Credentials = credentials;
    }

    /**
     * Static nested class, so instances can be created without an outer AliyunToken.
     */
    public static  class Credentials extends  BaseBean{
        private String AccessKeySecret;
        private String AccessKeyId;
        private String Expiration;
        private String SecurityToken;

        @Override
        public String toString() {
            return "CredentialsBean{" +
                    "AccessKeySecret='" + AccessKeySecret + '\'' +
                    ", AccessKeyId='" + AccessKeyId + '\'' +
                    ", Expiration='" + Expiration + '\'' +
                    ", SecurityToken='" + SecurityToken + '\'' +
                    '}';
        }

        public String getAccessKeySecret() {
            return AccessKeySecret;
        }

        /**
         * Each nested setter follows the same case-difference pattern and simply overwrites the
         * field.
         */
        public void setAccessKeySecret(String accessKeySecret) {
            AccessKeySecret = accessKeySecret;
        }

        public String getAccessKeyId() {
            return AccessKeyId;
        }

        public void setAccessKeyId(String accessKeyId) {
            AccessKeyId = accessKeyId;
        }

        public String getExpiration() {
            return Expiration;
        }

        public void setExpiration(String expiration) {
            Expiration = expiration;
        }

        public String getSecurityToken() {
            return SecurityToken;
        }

        public void setSecurityToken(String securityToken) {
            SecurityToken = securityToken;
        }
    }
}
