// Stand-in for the QQ login SDK's auth object, under the name MainActivity calls.
package b.f.a.d;

public class m {

    /**
     * The token.
     */
    public Token b_4;
    /**
     * The login agent.
     */
    public LoginAgent a;

    public m(String appId) {
        this.b_4 = new Token(appId);
        this.a = new LoginAgent(b_4);
    }
}
