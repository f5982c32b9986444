/*
 * Stand-in for SendMailDLL, the Windows mail library whose one native, mailFiles(String[]), com.talnetix.tech.util.TRMailer
 * declares and loads in its static block: it hands the files to the Windows mail client as attachments. This
 * machine has no Windows mail: the stand-in sends no mail and answers so, with a non-zero error code. TRMailer's
 * own mailFiles(to, subject, body, attachments) hands the mail to the desktop's mail program (the JDIC stand-in).
 */
#include <jni.h>

JNIEXPORT jint JNICALL Java_com_talnetix_tech_util_TRMailer_mailFiles(JNIEnv *env, jobject mailer, jobjectArray files)
{
    return 1;   /* no mail was sent */
}
