-- The push channel's XMPP server for the tests (PushTest starts it with PROSODY_DATA set to its temp folder).
-- smack 3.2.1 logs in with SASL off (jabber:iq:auth) and no TLS.
run_as_root = true -- CI runs the tests as root
data_path = ENV_PROSODY_DATA
pidfile = ENV_PROSODY_DATA .. "/prosody.pid"
log = { info = ENV_PROSODY_DATA .. "/prosody.log" }
certificates = ENV_PROSODY_DATA
c2s_ports = { 5222 }
c2s_interfaces = { "127.0.0.1" }
c2s_require_encryption = false
allow_unencrypted_plain_auth = true
modules_enabled = { "roster", "legacyauth", "disco" }
modules_disabled = { "s2s", "s2s_auth_certs" }
storage = "internal"
authentication = "internal_plain"

VirtualHost "xmpp.example"
