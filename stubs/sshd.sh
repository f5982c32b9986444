#!/bin/sh
# The recorder's SSH server, which the remote manager reaches with scp (tech.util.TRScp, ganymed-ssh2 build 250) as
# the user totalrecall with the key file totalrecallKey.txt of its working folder run/: Debian's openssh-server,
# listening on 127.0.0.1:22 only, with a configuration and host key of its own in /tmp/tr-sshd (this machine's
# /etc/ssh is left alone), which let ganymed's key exchange, host key and public key algorithms in.
#   stubs/sshd.sh start   makes the account totalrecall (not locked; public key only) and, where they are missing,
#                         the host key and the account's key, made here and never committed: the private half in
#                         the PEM form that ganymed reads, without passphrase, at run/totalrecallKey.txt, the public
#                         half authorised for totalrecall; then starts sshd
#   stubs/sshd.sh stop    ends that sshd
set -e
dir=/tmp/tr-sshd
key="$(cd "$(dirname "$0")/.." && pwd)/run/totalrecallKey.txt"
case "$1" in
start)
    mkdir -p $dir /run/sshd
    id totalrecall >/dev/null 2>&1 || useradd -m -s /bin/sh totalrecall
    usermod -p '*' totalrecall
    [ -f $dir/ssh_host_rsa_key ] || ssh-keygen -q -t rsa -N '' -f $dir/ssh_host_rsa_key
    [ -f "$key" ] || ssh-keygen -q -t rsa -m PEM -N '' -C totalrecall -f "$key"
    home=$(getent passwd totalrecall | cut -d: -f6)
    mkdir -p $home/.ssh
    cp "$key.pub" $home/.ssh/authorized_keys
    chown -R totalrecall: $home/.ssh
    chmod 700 $home/.ssh
    cat > $dir/sshd_config <<END
ListenAddress 127.0.0.1
Port 22
HostKey $dir/ssh_host_rsa_key
PidFile $dir/sshd.pid
UsePAM no
PasswordAuthentication no
KbdInteractiveAuthentication no
PubkeyAuthentication yes
AllowUsers totalrecall
KexAlgorithms +diffie-hellman-group14-sha1
HostKeyAlgorithms +ssh-rsa
PubkeyAcceptedAlgorithms +ssh-rsa
Subsystem sftp internal-sftp
END
    /usr/sbin/sshd -f $dir/sshd_config
    ;;
stop)
    if [ -f $dir/sshd.pid ]; then kill "$(cat $dir/sshd.pid)"; rm -f $dir/sshd.pid; fi
    ;;
*)
    echo "usage: $0 start|stop" >&2
    exit 2
    ;;
esac
