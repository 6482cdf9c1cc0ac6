package com.live.paopao.bean;

/**
 * Reply of the register request as GitHubService.postRegister declares it; no caller reads it.
 */
public class Register {
}
