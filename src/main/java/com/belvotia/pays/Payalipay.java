package com.belvotia.pays;

/**
 * Alipay payment (the recharge screen only makes one).
 */
public class Payalipay {
}
