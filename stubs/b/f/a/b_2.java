// Stand-in for the QQ login SDK's user info API, under the name MainActivity calls.
package b.f.a;

import b.f.a.d.Token;

public class b_2 extends b.f.a.e.a_2 {
    public b_2(Token token) {
        super(token);
    }
}
