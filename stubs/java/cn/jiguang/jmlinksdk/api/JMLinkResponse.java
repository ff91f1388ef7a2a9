/* Stand-in for the JMLink SDK (not served by any registry): receives the link the app was opened with. */
package cn.jiguang.jmlinksdk.api;

public interface JMLinkResponse {
    void response(JMLinkResponseObj obj);
}
