// Stand-in for the Alipay SDK's environment setting, under the name MainActivity sets.
package b.a.b.a;

public class a_2 {

    public enum a_3 {
        ONLINE, SANDBOX
    }

    public static a_3 a = a_3.ONLINE;
}
