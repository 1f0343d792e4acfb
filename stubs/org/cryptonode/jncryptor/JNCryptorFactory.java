// Stand-in for the factory of older JNCryptor releases: the jncryptor served on Maven Central has
// no JNCryptorFactory, so this one hands on to its AES256JNCryptor.
package org.cryptonode.jncryptor;

public final class JNCryptorFactory {
    private JNCryptorFactory() {
    }

    public static JNCryptor getCryptor() {
        return new AES256JNCryptor();
    }
}
