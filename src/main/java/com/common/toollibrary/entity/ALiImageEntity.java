package com.common.toollibrary.entity;

/**
 * Reply of the image-upload parameters: the OSS bucket and the temporary credentials to put
 * files into it, under response.cont.
 */
public class ALiImageEntity {

    /**
     * The fields have no setters, so only reflection-based parsing fills them; the names must
     * match the reply's keys.
     */
    private int code;
    private String msg;
    private ResponseBean response;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public ResponseBean getResponse() {
        return response;
    }

    public static class ResponseBean {

        /**
         * Null when the reply has no cont; check it before reading the bucket.
         */
        private ContBean cont;

        public ContBean getCont() {
            return cont;
        }

        public static class ContBean {

            private String bucket;
            private CredentialsBean credentials;

            public String getBucket() {
                return bucket;
            }

            public CredentialsBean getCredentials() {
                return credentials;
            }

            public static class CredentialsBean {

                /**
                 * The three credential values belong together and must be used as one set; none of
                 * them is refreshed here.
                 */
                private String accessKeyId;
                private String accessKeySecret;
                private String securityToken;

                public String getAccessKeyId() {
                    return accessKeyId;
                }

                public String getAccessKeySecret() {
                    return accessKeySecret;
                }

                public String getSecurityToken() {
                    return securityToken;
                }
            }
        }
    }
}
