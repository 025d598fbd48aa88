<!DOCTYPE html>
<html><head><title>Registration</title></head>
<body><div id="mstTopHeader">Workforce Connection</div>
<h1><span id="lblTitle">Registration</span></h1>
<p>Create your job seeker account. <a href="../../AddressVerification.aspx">Verify your address</a></p>
</body></html>
