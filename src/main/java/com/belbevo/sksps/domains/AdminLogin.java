package com.belbevo.sksps.domains;

/**
 * The login reply for an admin. All its members are shared with the teacher reply and live in
 * Login.
 */
public class AdminLogin extends Login {
}
