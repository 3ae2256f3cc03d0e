package cn.zenrevik.applibrary;

/**
 * Both IDs share type byte 0x11, distinct from the 0x0e string type.
 */
public final class R$xml {
    public static final int jz_network_security_config=0x7f110001;
    public static final int network_config=0x7f110002;
    public R$xml() {}
}
