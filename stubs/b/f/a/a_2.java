// Stand-in for the QQ login SDK's union id API, under the name MainActivity calls.
package b.f.a;

import b.f.a.d.Token;

public class a_2 extends b.f.a.e.a_2 {
    public a_2(Token token) {
        super(token);
    }
}
