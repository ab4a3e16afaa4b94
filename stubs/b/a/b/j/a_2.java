// Stand-in for the Alipay SDK's H5 pay result, under the name MainActivity reads.
package b.a.b.j;

public class a_2 {
    /**
     * The return URL.
     */
    public String a;
    /**
     * The result code ("9000" is paid).
     */
    public String b;

    public a_2(String returnUrl, String resultCode) {
        this.a = returnUrl;
        this.b = resultCode;
    }
}
