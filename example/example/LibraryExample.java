/*
 * Runs one policy evaluation on an IQ server and then one upload to a version 2 repository
 * manager, printing each step to standard output. The IQ client is built from arguments 0–2. It
 * lists the applications available for evaluation, verifies or creates the application named in
 * argument 3, and evaluates the files from argument 10 onward at the stage in argument 4. Only
 * after that is the repository manager client built from arguments 5–7, which lists repositories
 * and uploads the POM and jar. Any exception in either phase ends the run with exit status 1, and
 * too few arguments end it with status 2.
 */
package example;

import com.telralix.nexus.api.iq.ApplicationPolicyEvaluation;
import com.telralix.nexus.api.iq.ApplicationSummary;

import java.io.File;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

import org.sonatype.nexus.ci.client.common.Authentication;
import org.sonatype.nexus.ci.client.common.ServerConfig;
import org.sonatype.nexus.ci.client.iq.IqClient;
import org.sonatype.nexus.ci.client.iq.IqClientBuilder;
import org.sonatype.nexus.ci.client.repository.v2.Asset;
import org.sonatype.nexus.ci.client.repository.v2.MavenAsset;
import org.sonatype.nexus.ci.client.repository.v2.MavenPom;
import org.sonatype.nexus.ci.client.repository.v2.RepositoryInfo;
import org.sonatype.nexus.ci.client.repository.v2.RepositoryManagerV2Client;
import org.sonatype.nexus.ci.client.repository.v2.RepositoryManagerV2ClientBuilder;

/**
 * Evaluates a jar (and any further files) for a stage on an IQ server, then uploads the jar with its
 * POM to a repository manager 2.
 */
public class LibraryExample
{
  public static void main(final String[] args) {
    // Eleven arguments are the minimum because indices 0 through 10 are all read below; any count
    // above eleven only adds evaluation targets.
    if (args.length < 11) {
      System.err.println("arguments: iq-url iq-user iq-password application stage "
          + "repository-manager-url user password repository pom jar [more files to evaluate...]");
      System.exit(2);
    }
    try {
      final IqClient iqClient = IqClientBuilder.create()
          .withServerConfig(new ServerConfig(URI.create(args[0]), new Authentication(args[1], args[2])))
          .build();
      for (ApplicationSummary application : iqClient.getApplicationsForApplicationEvaluation()) {
        System.out.println("application: " + application.getPublicId() + " (" + application.getName() + ")");
      }
      System.out.println("verify or create " + args[3] + ": " + iqClient.verifyOrCreateApplication(args[3]));

      // The jar at index 10 is the first target, so it is both evaluated and later uploaded; with
      // 13 arguments the targets are indices 10, 11 and 12.
      final List<File> targets = new ArrayList<>();
      for (int i = 10; i < args.length; i++) {
        targets.add(new File(args[i]));
      }
      // An empty Properties object is passed, so no extra evaluation settings are sent with the
      // files.
      final ApplicationPolicyEvaluation evaluation =
          iqClient.evaluateApplication(args[3], new Properties(), targets, args[4]);
      System.out.println("evaluation of " + targets + ": components " + evaluation.getTotalComponentCount()
          + ", affected " + evaluation.getAffectedComponentCount()
          + ", critical/severe/moderate violations " + evaluation.getCriticalPolicyViolationCount() + "/"
          + evaluation.getSeverePolicyViolationCount() + "/" + evaluation.getModeratePolicyViolationCount());
      System.out.println("has failures: " + evaluation.hasFailures() + ", has warnings: " + evaluation.hasWarnings());
      System.out.println("components with policy actions: " + evaluation.getComponentsWithPolicyActions());
      System.out.println("report: " + evaluation.getApplicationCompositionReportUrl());

      final RepositoryManagerV2Client repositoryManager = RepositoryManagerV2ClientBuilder.create()
          .withServerConfig(new ServerConfig(URI.create(args[5]), new Authentication(args[6], args[7])))
          .build();
      for (RepositoryInfo repository : repositoryManager.getRepositoryList()) {
        System.out.println("repository: " + repository.getId() + " (" + repository.getFormat() + ", "
            + repository.getRepositoryPolicy() + ")");
      }
      // Only the jar is wrapped as an asset; the further files given after it are evaluated but
      // not uploaded.
      repositoryManager.uploadComponent(args[8], new MavenPom(new File(args[9])),
          Collections.<Asset>singletonList(new MavenAsset(new File(args[10]))));
      System.out.println("uploaded " + args[10] + " with " + args[9] + " to " + args[8]);
    }
    catch (Exception e) {
      // Any exception from either client ends the run here, so a failed evaluation stops the
      // program before anything is uploaded.
      System.err.println("failed: " + e);
      System.exit(1);
    }
  }
}
