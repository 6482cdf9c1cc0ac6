package com.live.paopao.bean;

/**
 * Reply of gift/usergetgiftlist and gift/usersendgiftlist, filled by Gson. No caller reads a field of it yet, so none is declared.
 */
public class GiftTo {
}
